package com.dalravex.assistance.control.devices.camera_device;

/**
 * 一次云台指令：操作、方向和持续时间
 */
public class ChannelPTZInfo {
    public enum Operation {Move, Locate, Stop}

    public enum Direction {Up, Down, Left, Right, ZoomIn, ZoomOut}

    public enum Duration {Forever, Long, Generral, Short}

    private final Operation operation;
    private final Direction direction;
    private Duration duration = Duration.Generral;

    public ChannelPTZInfo(Operation operation, Direction direction) {
        this.operation = operation;
        this.direction = direction;
    }

    public Operation getOperation() {
        return operation;
    }

    public Direction getDirection() {
        return direction;
    }

    public Duration getDuration() {
        return duration;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }
}
