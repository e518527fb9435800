/*
 * Stand-in for the visual designer tool's recorded method call, which cannot be had: a call made on a
 * subcomponent in the designed source, held as its parsed expression.
 */
package com.nokia.phone.tools.designer.framework.component;

import com.nokia.phone.tools.nds.component.java.model.IMethodInvocationExpression;

public class FwMethodCall
{

    public FwMethodCall(IMethodInvocationExpression expression)
    {
        this.expression = expression;
    }

    public IMethodInvocationExpression getIMethodInvocationExpression()
    {
        return expression;
    }

    private IMethodInvocationExpression expression;
}
