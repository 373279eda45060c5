/*
 * Declares no requests of its own; it only inherits the constants and execute of BaseAPI.
 */
package com.mellatec.maiqinqin.core.api.api;

public class CityAPI extends BaseAPI {
}
