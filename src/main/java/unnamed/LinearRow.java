package unnamed;

/**
 * A row of the solver that refers to variables; it is rewritten when one of them is fixed or
 * redefined.
 */
public interface LinearRow {
    void updateFromSystem(LinearSystem system, SolverVariable variable, boolean removeFromDefinition);

    void updateFromDefinition(LinearSystem system, LinearRow definition, boolean removeFromDefinition);
}
