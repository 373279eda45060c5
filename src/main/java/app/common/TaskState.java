package app.common;

/**
 * 异步任务的状态
 */
public enum TaskState {
    /**
     * These are plain states, and this enum enforces no order of transitions.
     */
    IDLE, // 空闲
    STARTED, // 已经开始
    SUCCESSFUL, // 成功执行完毕
    FAILED, // 执行失败或异常
    COMPLETE;
}
