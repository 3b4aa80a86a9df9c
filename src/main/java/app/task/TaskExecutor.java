package app.task;
public class TaskExecutor {}
