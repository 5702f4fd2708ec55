/*
 * Plain holder for one product in a guide category, with its icon given either by address or by
 * resource id.
 */
package ir.alnezo.keshavarz_yar.datamodel;

public class Product {
    private String id;
    private String name;
    private String iconUrl;
    private int iconResourceId;
    /**
     * False when the product has exactly one cultivation type, whose id then sits in cultivateId
     * so that choice page can be skipped; DataFakeGeneratorTest expects true for two types and
     * also for a product with no cultivation entry.
     */
    private boolean hasCultivate;
    private String cultivateId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public boolean hasCultivate() {
        return hasCultivate;
    }

    public void setHasCultivate(boolean hasCultivate) {
        this.hasCultivate = hasCultivate;
    }

    public String getCultivateId() {
        return cultivateId;
    }

    public void setCultivateId(String cultivateId) {
        this.cultivateId = cultivateId;
    }
}
