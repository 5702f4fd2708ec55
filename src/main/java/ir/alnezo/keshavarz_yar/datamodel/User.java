/*
 * Plain holder for the signed-in user's profile: contact details, credit, and the numeric ids of
 * the chosen province, city and cultivation type.
 */
package ir.alnezo.keshavarz_yar.datamodel;

public class User {
    private String name;
    private String phone;
    private String email;
    /**
     * Kept as a string; AccountListsTest expects the drawer to show it with thousands grouped and
     * the currency word appended, as in 150,000 تومان.
     */
    private String credit;
    /**
     * Held as an int, the same type as Province.getId.
     */
    private int provincesId;
    private int cityId;
    private int cultivateType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public int getProvincesId() {
        return provincesId;
    }

    public void setProvincesId(int provincesId) {
        this.provincesId = provincesId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCultivateType() {
        return cultivateType;
    }

    public void setCultivateType(int cultivateType) {
        this.cultivateType = cultivateType;
    }
}
