package com.android.internal;

/**
 * Immutable record of one touch gesture. toString labels it MotionEventBean and prints
 * upCoordinate as up_coordinate.
 */
public final class TouchRecord {

    public final String coordinate;
    public final String upCoordinate;
    public final float area;
    public final float pressure;
    public final long duration;
    public final long time;
    public final String type;

    public TouchRecord(String coordinate, String upCoordinate, float area, float pressure, long duration, long time, String type) {
        this.coordinate = coordinate;
        this.upCoordinate = upCoordinate;
        this.area = area;
        this.pressure = pressure;
        this.duration = duration;
        this.time = time;
        this.type = type;
    }

    @Override
    public final String toString() {
        return "MotionEventBean{" +
                "coordinate='" + coordinate + '\'' +
                ", up_coordinate='" + upCoordinate + '\'' +
                ", area=" + area +
                ", pressure=" + pressure +
                ", duration=" + duration +
                ", time=" + time +
                ", type='" + type + '\'' +
                '}';
    }
}
