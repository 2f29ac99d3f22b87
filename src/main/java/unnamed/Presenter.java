/*
 * Implementations receive one ResultData on each present call.
 */
package unnamed;

public interface Presenter {
    void present(ResultData data);
}
