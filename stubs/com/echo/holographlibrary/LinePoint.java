// Stands in for HoloGraphLibrary (com.echo.holographlibrary), not served on Maven Central: a point of a line.
package com.echo.holographlibrary;

public class LinePoint {
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
