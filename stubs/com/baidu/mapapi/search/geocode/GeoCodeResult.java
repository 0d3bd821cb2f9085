/*
 * Stand-in for the Baidu map SDK's forward geocoding result (address to point); the stand-in
 * GeoCoder never produces one, since the app only asks for reverse lookups.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
