/*
 * Carries one probe's outcome, namely task id, probe type, round-trip time and loss rate, in
 * public fields, with toString for logging.
 */
package com.meituan.mquic.base.probe;

public class ProbeResult {
    public int task_id;
    public int probe_type;
    public long rtt;
    public double loss_rate;
    public ProbeResult(int taskId, int probeType, long rtt, double lossRate) {
        task_id = taskId;
        probe_type = probeType;
        this.rtt = rtt;
        loss_rate = lossRate;
    }

    @Override
    public String toString() {
        return "ProbeResult{" +
                "task_id=" + task_id +
                ", probe_type=" + probe_type +
                ", rtt=" + rtt +
                ", loss_rate=" + loss_rate +
                '}';
    }
}
