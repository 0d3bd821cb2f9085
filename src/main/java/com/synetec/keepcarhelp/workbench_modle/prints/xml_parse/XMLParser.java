package com.synetec.keepcarhelp.workbench_modle.prints.xml_parse;

import java.io.InputStream;
import java.util.List;

/**
 * Turns an XML stream into a list of parsed records whose element type the implementation decides.
 */
public interface XMLParser {
    /**
     * 解析XML文件的接口，提供实现类实现
     * @param is 传入的stream,这里转变方式由具体方法实现
     * @param <T> 返回得泛型List
     */
    public <T>List<T> xmlParse(InputStream is);
}
