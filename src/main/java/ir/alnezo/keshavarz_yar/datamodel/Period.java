/*
 * Plain mutable holder for one feeding period of a guide sub-stage: its name, its description, an
 * icon given either as an address or as a resource id, and the portions that make it up.
 */
package ir.alnezo.keshavarz_yar.datamodel;

import java.util.List;

public class Period {
    private String name;
    private String description;
    private String iconUrl;
    private int iconResourceId;
    /**
     * Each Portion carries its own fertilizer list, water ratio and height input id, as
     * DataFakeGeneratorTest reads them.
     */
    private List<Portion> portionList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public List<Portion> getPortionList() {
        return portionList;
    }

    public void setPortionList(List<Portion> portionList) {
        this.portionList = portionList;
    }
}
