package net.syvivel.mathletfactory.math.analysis;

/**
 * A real function of one real variable.
 */
@FunctionalInterface
public interface RealFunction
{
    double evaluate(double x);
}
