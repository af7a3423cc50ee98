/*
 * Abstract level between RegularPolygon and Rectangle that declares no members.
 */
package org.bribemex.api.math.geometry.impl;

public abstract class Parallelogram extends RegularPolygon {
}
