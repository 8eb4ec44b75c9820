// Stands in for HoloGraphLibrary (com.echo.holographlibrary), not served on Maven Central: one line of a LineGraph.
package com.echo.holographlibrary;

import java.util.ArrayList;

public class Line {
    private ArrayList<LinePoint> points = new ArrayList<LinePoint>();
    private int color = 0xFF33B5E5;
    private boolean showPoints = true;

    public void addPoint(LinePoint point) {
        points.add(point);
    }

    public ArrayList<LinePoint> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isShowingPoints() {
        return showPoints;
    }

    public void setShowingPoints(boolean showPoints) {
        this.showPoints = showPoints;
    }
}
