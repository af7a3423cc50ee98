/*
 * Runs a manual check by printing results to standard output. It builds a JTS diamond polygon and
 * a second polygon that shares three of the diamond's vertices. It then prints whether the
 * diamond's boundary lies within the second polygon, and prints their intersection. Finally it
 * lists the grid points of a Rectangle and discards the list.
 */
package org.bribemex.api.math.geometry;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.ParseException;
import org.bribemex.api.math.geometry.impl.Rectangle;

public class Test {

    public static void main(String[] args) throws ParseException {
        GeometryFactory geometryFactory = new GeometryFactory();

        // Each ring repeats its first coordinate as its last one, because JTS requires a
        // LinearRing to be closed.
        Coordinate[] coords = new Coordinate[] { new Coordinate(4.0, 0.0),
                new Coordinate(2.0, 2.0), new Coordinate(4.0, 4.0),
                new Coordinate(6.0, 2.0), new Coordinate(4.0, 0.0) };

        Coordinate[] coords2 = new Coordinate[] { new Coordinate(0.0, 0.0), new Coordinate(2.0, 2.0), new Coordinate(4.0, 4.0),
                new Coordinate(6.0, 2.0), new Coordinate(0.0, 0.0) };

        LinearRing ring = geometryFactory.createLinearRing(coords);
        Polygon polygon = geometryFactory.createPolygon(ring);
        Polygon polygon1 = geometryFactory.createPolygon(geometryFactory.createLinearRing(coords2));
        System.out.println(polygon.getBoundary().within(polygon1));
        System.out.println(polygon.getBoundary().intersection(polygon1));

        // getAllPoints includes both corners, so corners (0,0) and (5,10) yield 6 * 11 = 66
        // points.
        Rectangle rectangle = new Rectangle(new Point(0 ,0), new Point(5,10));
        rectangle.getAllPoints();
    }
}
