/*
 * Models an axis-aligned rectangle on the integer grid, fixed by its south-west and north-east
 * corner Points. Width, length and area come from the differences between the corners.
 * Containment, overlap and point listing all treat the edges as inclusive. The rectangle is its
 * own bounding box, which IrregularPolygon uses as the range for its ray cast and its point scan.
 */
package org.bribemex.api.math.geometry.impl;

import java.util.ArrayList;
import java.util.List;

import org.bribemex.api.math.geometry.Point;

public class Rectangle extends Parallelogram {

    private final Point southWestPoint;
    private final Point northEastPoint;

    /**
     * The corners are stored as given. Callers must pass a southWest whose x and y are no greater
     * than northEast's, or width and length come out negative and getAllPoints returns an empty
     * list.
     */
    public Rectangle(Point southWestPoint, Point northEastPoint) {
        this.southWestPoint = southWestPoint;
        this.northEastPoint = northEastPoint;
    }

    public int getWidth() {
        return this.northEastPoint.getX() - this.southWestPoint.getX();
    }

    public int getLength() {
        return this.northEastPoint.getY() - this.southWestPoint.getY();
    }

    @Override
    public Integer getArea() {
        // Counts unit squares, not grid points. Corners (0,0) and (5,10) give 5 * 10 = 50, while
        // getAllPoints for the same corners returns 66 points.
        return getWidth() * getLength();
    }

    @Override
    public Rectangle getBoundingBox() {
        return this;
    }

    public boolean intersects(Rectangle rectangle) {
        // Tests closed-interval overlap on each axis. Rectangles that only touch at an edge or a
        // corner therefore count as intersecting.
        if (this.northEastPoint.getY() >= rectangle.southWestPoint.getY() && this.southWestPoint.getY() <= rectangle.northEastPoint.getY()) {
            if (this.northEastPoint.getX() >= rectangle.southWestPoint.getX() && this.southWestPoint.getX() <= rectangle.northEastPoint.getX()) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public boolean contains(Point point) {
        int x0 = this.southWestPoint.getX();
        int y0 = this.southWestPoint.getY();
        return point.getX() >= x0 && point.getY() >= y0 && point.getY() <= y0 + this.getLength() && point.getX() <= x0 + this.getWidth();
    }

    @Override
    public List<Point> getAllPoints() {
        List<Point> points = new ArrayList<>();
        // Walks row by row from the south edge, each row from west to east. The list therefore
        // holds (width + 1) * (length + 1) points.
        for (int y = this.southWestPoint.getY(); y <= this.northEastPoint.getY(); y++) {
            for (int x = this.southWestPoint.getX(); x <= this.northEastPoint.getX(); x++) {
                Point point = new Point(x, y);
                points.add(point);
            }
        }
        return points;
    }



    public Point getNorthEastPoint() {
        return northEastPoint;
    }

    public Point getSouthWestPoint() {
        return southWestPoint;
    }

    @Override
    public int getSides() {
        return 4;
    }
}
