/*
 * Callback interface whose single method receives an untyped object on each update.
 */
package apps.company.util;

public interface UpdateCallback {
    void onUpdate(Object obj);
}
