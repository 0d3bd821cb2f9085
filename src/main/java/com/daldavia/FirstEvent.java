/*
 * Public-field holder filled either from four vehicle strings (VIN, car type, name, plate) or from
 * one barcode string, leaving the other fields null.
 */
package com.daldavia;

public class FirstEvent {
	public String vin;
	public String carType;
	public String plate;
	public String name;
	public FirstEvent(String vin, String carType, String name, String plate)
	{
		this.vin=vin;
		this.carType=carType;
		this.plate=plate;
		this.name=name;
	}
	public FirstEvent(String barcode)
	{
		this.barcode=barcode;
	}
	public String barcode;
}
