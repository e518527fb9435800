/*
 * Stand-in for the designer's Java source model (an expression of the parsed source), which cannot be had.
 */
package com.nokia.phone.tools.nds.component.java.model;

public interface IExpression
{

    /** The expression's source text. */
    public String getText();
}
