/*
 * Holds one integer, lastVersion, exposed through a plain getter and setter.
 */
package ir.alnezo.keshavarz_yar.datamodel;

public class ConfigModel {
    int lastVersion;

    public int getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(int lastVersion) {
        this.lastVersion = lastVersion;
    }
}
