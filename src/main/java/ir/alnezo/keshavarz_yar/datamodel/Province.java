/*
 * Plain holder for a province's numeric id, its name and its cities; setCityList keeps the
 * caller's list itself, so later changes to that list show here.
 */
package ir.alnezo.keshavarz_yar.datamodel;

import java.util.List;

public class Province {
    private int id;
    private String name;
    private List<City> cityList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }
}
