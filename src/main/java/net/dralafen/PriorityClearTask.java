package net.dralafen;

class PriorityClearTask implements Comparable {
    final Clearable clearable;
    final int priority;

    PriorityClearTask(Clearable clearable, Owner owner, int priority) {
        this.clearable = clearable;
        this.priority = priority;
    }

    @Override
    public int compareTo(Object obj) {
        PriorityClearTask other = (PriorityClearTask) obj;
        return this.priority - other.priority;
    }
}
