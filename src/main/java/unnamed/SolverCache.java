package unnamed;

/**
 * The solver's variables, indexed by their id.
 */
public class SolverCache {
    public SolverVariable[] solverVariables = new SolverVariable[32];
}
