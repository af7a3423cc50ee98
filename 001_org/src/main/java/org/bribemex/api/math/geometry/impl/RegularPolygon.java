/*
 * Abstract Polygon subtype with no members of its own; Parallelogram extends it.
 */
package org.bribemex.api.math.geometry.impl;

public abstract class RegularPolygon extends Polygon {

}
