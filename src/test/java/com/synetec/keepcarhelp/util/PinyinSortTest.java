/*
 * Checks PinyinUtils and PinyinComparator with plain JUnit. getPingYin turns a name into its
 * upper-case initials, getFirstLetter maps one character to a letter or "#", and person() builds
 * contacts the way the sort expects: the whole initials plus a first-letter bucket. sortedNames()
 * runs the comparator over such contacts and returns the names in sorted order.
 */
package com.synetec.keepcarhelp.util;

import com.synetec.keepcarhelp.modle.PersonBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Contact names get their first letters from PinyinUtils and are sorted by PinyinComparator:
 * A to Z, then "#" (names that do not start with a letter or a common Chinese character).
 */
public class PinyinSortTest {

    @Test
    public void firstLettersOfChineseAndLatinNames() {
        assertEquals("ZS", PinyinUtils.getPingYin("张三"));
        assertEquals("WXM", PinyinUtils.getPingYin("王小明"));
        // Latin letters are upper-cased and kept whole, and the space is dropped.
        assertEquals("LISI", PinyinUtils.getPingYin("li Si"));
        // A digit becomes "#" while 号 still gives H.
        assertEquals("#H", PinyinUtils.getPingYin("3号"));
        assertEquals("#", PinyinUtils.getPingYin(""));
        assertEquals("#", PinyinUtils.getPingYin(null));
        // Null, empty and blank names all give "#".
        assertEquals("#", PinyinUtils.getPingYin("   "));
    }

    @Test
    public void firstLetterAtTheEdgesOfTheCodeRanges() {
        // 啊 opens the A range and 芭 the B range; 座 is the last character with a pinyin range.
        assertEquals('A', PinyinUtils.getFirstLetter('啊'));
        assertEquals('B', PinyinUtils.getFirstLetter('芭'));
        assertEquals('Z', PinyinUtils.getFirstLetter('匝'));
        assertEquals('Z', PinyinUtils.getFirstLetter('座'));
        assertEquals('Y', PinyinUtils.getFirstLetter('压'));
        assertEquals('H', PinyinUtils.getFirstLetter('哈'));
        assertEquals('J', PinyinUtils.getFirstLetter('击'));
        // 亍 comes after the pinyin-ordered characters; punctuation and digits have no letter.
        assertEquals('#', PinyinUtils.getFirstLetter('亍'));
        assertEquals('#', PinyinUtils.getFirstLetter('，'));
        assertEquals('#', PinyinUtils.getFirstLetter('7'));
        // A lower-case Latin letter is returned upper-cased.
        assertEquals('Q', PinyinUtils.getFirstLetter('q'));
    }

    /** A contact as ContactActivity makes it. */
    private static PersonBean person(String name) {
        PersonBean person = new PersonBean();
        person.name = name;
        person.pinYin = PinyinUtils.getPingYin(name);
        // getPingYin gives at least "#" even for empty input, so taking the first character always
        // has one to take.
        String first = person.pinYin.substring(0, 1).toUpperCase();
        // Any first character that is not A to Z goes into the "#" bucket.
        person.firstPinYin = first.matches("[A-Z]") ? first : "#";
        return person;
    }

    private static List<String> sortedNames(String... names) {
        List<PersonBean> people = new ArrayList<>();
        for (String name : names) {
            people.add(person(name));
        }
        // The comparator orders the contacts in place; names are read back afterwards.
        Collections.sort(people, new PinyinComparator());
        List<String> result = new ArrayList<>();
        for (PersonBean person : people) {
            result.add(person.name);
        }
        return result;
    }

    @Test
    public void sortsByLetterWithOthersLast() {
        // The initials decide the order: AM, BOB, LS, WW, ZOE before ZS because O comes before S,
        // then both "#" names last.
        assertEquals(Arrays.asList("阿明", "Bob", "李四", "王五", "zoe", "张三", "123", "@客服"),
                sortedNames("张三", "123", "王五", "Bob", "@客服", "李四", "zoe", "阿明"));
    }

    @Test
    public void sameLettersAreOrderedByTheWholeNameThenByName() {
        // 王伟 and 吴维 both give "WW"; then GB2312 order decides: 王 (wang) before 吴 (wu).
        assertEquals(Arrays.asList("王伟", "吴维", "王小明"),
                sortedNames("王小明", "吴维", "王伟"));
    }
}
