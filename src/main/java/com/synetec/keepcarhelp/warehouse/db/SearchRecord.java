/*
 * Plain holder whose package-private fields only classes in this db package can fill or read.
 */
package com.synetec.keepcarhelp.warehouse.db;

/**
 * A row of a search history table: the picked item's name and id, and a phone number where the
 * kind has one. The table classes (PeiNameSearch, …) name these after their kind.
 */
public class SearchRecord {

    String name;
    String id;
    String phone;
}
