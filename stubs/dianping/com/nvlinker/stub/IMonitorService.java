// Stand-in for the network linker's monitor service interface (not served here): the page-view report calls a monitor offers.
package dianping.com.nvlinker.stub;

/**
 * A monitor service: reports one request's result (pv4) and sends what it has gathered (flush).
 */
public interface IMonitorService {

    void pv4(long timestamp, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
             int responseTime, String ip, String extra);

    void pv4(long timestamp, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
             int responseTime, String ip, String extra, int sampleRate);

    void flush();
}
