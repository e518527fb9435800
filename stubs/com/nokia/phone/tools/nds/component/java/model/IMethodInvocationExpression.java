/*
 * Stand-in for the designer's Java source model (a method call of the parsed source), which cannot be had.
 */
package com.nokia.phone.tools.nds.component.java.model;

public interface IMethodInvocationExpression extends IExpression
{

    public String getMethodName();

    /** The argument expressions, in order. */
    public IExpression[] getArguments();
}
