package org.bribemex.api.math.geometry.impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.geometry.Point;
import org.bribemex.api.math.impl.AdjustableInteger;

public class IrregularPolygon extends Polygon {

    private final List<Point> verticies = new LinkedList<>();

    public IrregularPolygon(Point... verticies) {
        this.verticies.addAll(Arrays.asList(verticies));
    }

    public List<Point> getVerticies() {
        return verticies;
    }

    @Override
    public Integer getArea() {
        AdjustableNumber<Integer> sumX = new AdjustableInteger(0);
        AdjustableNumber<Integer> sumY = new AdjustableInteger(0);
        // The list is copied and the first vertex appended so the shoelace sum wraps round. If the
        // list is already closed, the extra edge joins a vertex to itself and adds zero.
        List<Point> verticeArray = new LinkedList<>(this.verticies);
        verticeArray.add(verticies.get(0));
        for (int i = 0; i < verticeArray.size(); i++) {
            try {
                int xProduct = verticeArray.get(i).getX() * verticeArray.get(i + 1).getY();
                int yProduct = verticeArray.get(i).getY() * verticeArray.get(i + 1).getX();
                sumX.add(xProduct);
                sumY.add(yProduct);
            } catch (IndexOutOfBoundsException ignore) {
                // the last vertex has no successor
            }
        }
        // Shoelace formula. For the closed square (0,0),(0,2),(2,2),(2,0),(0,0): sumX = 0 and sumY
        // = 8, giving 4. The absolute value makes either vertex order positive, and odd doubled
        // areas are truncated. subtractExact throws ArithmeticException on int overflow.
        return Math.abs(Math.subtractExact(sumY.value(), sumX.value())) / 2;
    }

    @Override
    public Rectangle getBoundingBox() {
        // Collections.min and max throw NoSuchElementException for an empty vertex list.
        int minX = (int) Collections.min(this.verticies.stream().map(Point::getX).collect(Collectors.toList()));
        int minY = (int) Collections.min(this.verticies.stream().map(Point::getY).collect(Collectors.toList()));
        int maxX = (int) Collections.max(this.verticies.stream().map(Point::getX).collect(Collectors.toList()));
        int maxY = (int) Collections.max(this.verticies.stream().map(Point::getY).collect(Collectors.toList()));
        return new Rectangle(new Point(minX, minY), new Point(maxX, maxY));
    }

    @Override
    public boolean contains(Point point) {
        // Fewer than three sides encloses nothing.
        if (getSides() < 3) {
            return false;
        }

        // The ray runs at the point's y to one past the box's east edge, so it ends outside the
        // polygon.
        Point extreme = new Point(getBoundingBox().getNorthEastPoint().getX() + 1, point.getY());

        int count = 0, i = 0;
        do {
            int next = (i + 1) % getSides();

            if (doIntersect(this.verticies.get(i), this.verticies.get(next), point, extreme)) {
                // A point on a crossed edge is inside. An edge counts only when its ends lie on
                // either side of the point's row, so a vertex on the ray counts once and an edge
                // along the ray not at all.
                if (orientation(this.verticies.get(i), point, this.verticies.get(next)) == 0
                        && onSegment(this.verticies.get(i), point, this.verticies.get(next)))
                    return true;
                if ((this.verticies.get(i).getY() > point.getY()) != (this.verticies.get(next).getY() > point.getY()))
                    count++;
            }
            i = next;
        } while (i != 0);

        // An odd number of crossings means the point is inside.
        return (count & 1) == 1;
    }

    @Override
    public List<Point> getAllPoints() {
        // Tests every grid point of the bounding box, so the cost grows with the box area, not
        // with the vertex count.
        return getBoundingBox().getAllPoints().stream()
                .filter(this::contains)
                .collect(Collectors.toList());
    }

    /**
     * Treats the list as closed, with the first vertex repeated last, so the final element is not
     * counted as a side.
     */
    @Override
    public int getSides() {
        return verticies.size() - 1;
    }
}
