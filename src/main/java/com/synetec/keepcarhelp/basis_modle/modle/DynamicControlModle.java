/*
 * Describes one form control whose layout arrives as data, such as its label, placeholder, control
 * and data type, name, required flag and dropdown source. Most properties are private and reached
 * through plain getters and setters. ListItems and SuggestModel are public fields instead. The
 * nested Modle carries a text, key and data source for the suggestion settings.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

/*[{
"DisplayText":"本人电话",
"PlaceholderText":"本人电话",
"Required":false,
"DataType":"5", 这些不要了"5     int              整数;7     float            浮点数;8     double     双精度浮点数;9     decimal     十进制数;10     string      字符串（存储小于255的字符串）;11     datetime datetime  日期和时间;12     string      字符串（存储非Unicode字符串）
"CtrlType":"5", 110:下拉框 undefined(还是int最简单）;
"Name":"ss", //自定义控件不可以相同
"DropdownListDataSource":"",
"ListItems":"", //非常重要，下拉框的值，OK也靠这个值是不是""来区分是不是下拉框，注意有的时候这是个数组，有的时候就是个字符串
"ListShowField":"",
"ListKeyField":"",
"private":SuggestModel ,
]*/



public class DynamicControlModle implements Serializable {
    /**
     * Fixed at 1, so serialized copies stay readable only while the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private String DisplayText;
    private String PlaceholderText;
    private String CtrlType;
    private String DataType;
    private String Name;
    private String DropdownListDataSource;
    /**
     * Public and typed String, so list content is kept as raw text and any parsing into items is
     * left to the caller.
     */
    public String ListItems;

    /**
     * Public field typed by the inner class below, so it is set directly rather than through an
     * accessor.
     */
    public DynamicControlModle.Modle SuggestModel;
    /**
     * Required is typed String rather than boolean, so callers compare it as text.
     */
    private String Required;

    /**
     * The accessors from here on read and write the private fields with no checks. A null is
     * stored and returned unchanged.
     */
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDisplayText() {
        return DisplayText;
    }

    public void setDisplayText(String displayText) {
        DisplayText = displayText;
    }

    public String getPlaceholderText() {
        return PlaceholderText;
    }

    public void setPlaceholderText(String placeholderText) {
        PlaceholderText = placeholderText;
    }

    public String getDataType() {
        return DataType;
    }

    public void setDataType(String dataType) {
        DataType = dataType;
    }

    public String getCtrlType() {
        return CtrlType;
    }

    public void setCtrlType(String ctrlType) {
        CtrlType = ctrlType;
    }

    public String getRequired() {
        return Required;
    }

    public void setRequired(String required) {
        Required = required;
    }

    public String getDropdownListDataSource() {
        return DropdownListDataSource;
    }

    public void setDropdownListDataSource(String dropdownListDataSource) {
        DropdownListDataSource = dropdownListDataSource;
    }

    /**
     * Non-static inner class. Creating one needs an enclosing DynamicControlModle instance, and
     * each instance keeps a hidden reference to that enclosing object, which is serialized along
     * with it.
     */
    public class Modle implements Serializable{
        private static final long serialVersionUID = 1L;
        /**
         * These fields are public and also have accessors, so either route changes the same value.
         */
        public String Text;
        public String Key;
        public String DataSource;

        public String getKey() {
            return Key;
        }

        public void setKey(String key) {
            Key = key;
        }

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }

        public String getDataSource() {
            return DataSource;
        }

        public void setDataSource(String dataSource) {
            DataSource = dataSource;
        }
    }

}
