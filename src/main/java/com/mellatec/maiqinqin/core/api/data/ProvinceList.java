/*
 * A concrete ArrayList of ProvinceData with no added members.
 */
package com.mellatec.maiqinqin.core.api.data;

import java.util.ArrayList;

public class ProvinceList extends ArrayList<ProvinceData> {
    public ProvinceList() {
    }
}
