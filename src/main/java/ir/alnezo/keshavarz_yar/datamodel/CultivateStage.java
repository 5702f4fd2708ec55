/*
 * Holds one crop stage: a title, an icon URL or resource id, and its sub-stages. The sub-stages
 * are kept twice, as a parsed list and as a raw JSONObject. The id has a setter here but no
 * getter.
 */
package ir.alnezo.keshavarz_yar.datamodel;

import java.util.List;

import org.json.JSONObject;

public class CultivateStage {
    private String id;
    private String title;
    private String iconUrl;
    private int iconResourceId;
    /**
     * The setters for the list and the JSON object are independent, so keeping the two in step is
     * up to the caller.
     */
    private List<CultivateSubStage> cultivateSubStageList;
    /**
     * The raw JSON is stored as given and is never parsed or checked in this class.
     */
    private JSONObject cultivateSubStageJsonObject;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public List<CultivateSubStage> getCultivateSubStageList() {
        return cultivateSubStageList;
    }

    public void setCultivateSubStageList(List<CultivateSubStage> cultivateSubStageList) {
        this.cultivateSubStageList = cultivateSubStageList;
    }

    public JSONObject getCultivateSubStageJsonObject() {
        return cultivateSubStageJsonObject;
    }

    public void setCultivateSubStageJsonObject(JSONObject cultivateSubStageJsonObject) {
        this.cultivateSubStageJsonObject = cultivateSubStageJsonObject;
    }
}
