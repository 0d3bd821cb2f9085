/*
 * Wraps a single string field that is preset to its own field name.
 */
package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

public class SearchKeyModel implements Serializable {
    public String searchAliasKey = "searchAliasKey";//value 没有啥用处

}
