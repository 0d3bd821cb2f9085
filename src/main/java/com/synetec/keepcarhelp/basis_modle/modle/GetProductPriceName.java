/*
 * Serializable pair of a display name and a price field key.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

public class GetProductPriceName implements Serializable {
    /*
	"name": "底价3",
			"field": "standbyprice3"
	*/
    private static final long serialVersionUID = 1L;
    public String name;
    /**
     * Holds a field name such as "standbyprice3", which matches a field of the same name in
     * ProduceInfo.
     */
    public String field;

}
