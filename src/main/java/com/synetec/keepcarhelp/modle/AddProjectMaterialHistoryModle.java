/*
 * Serializable record of one previously added material: product code, name and id, quantity,
 * warehouse, price, date and bullet, all as strings.
 */
package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

public class AddProjectMaterialHistoryModle implements Serializable {

    public String prodcode;
    public String prodname;
    public String dates;
    public String prodid;
    public String qty;
    public String whid;
    public String price;
    public String bullet;

}
