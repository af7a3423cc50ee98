/*
 * Contract for a shape on Point: a containment test, its listed points, its area and its bounding
 * Rectangle.
 */
package org.bribemex.api.math.geometry;

import java.util.List;

import org.bribemex.api.math.geometry.impl.Rectangle;

public interface Shape {

    boolean contains(Point point);

    List<Point> getAllPoints();

    Number getArea();

    Rectangle getBoundingBox();
}
