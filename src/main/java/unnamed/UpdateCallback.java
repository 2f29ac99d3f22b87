/*
 * Callback interface whose single method receives an UpdateInfo.
 */
package unnamed;

public interface UpdateCallback {
    void onUpdate(UpdateInfo updateInfo);
}
