/*
 * Callback through which an implementer receives a count as a string.
 */
package com.calravik.qimi.interfacetool;

public interface InterfaceTurnovers {
    void setTablayoutCount(String count);
}
