// Stand-in for the network linker's callback type (not served here): marks the object the linker hands calls back to.
package dianping.com.nvlinker.stub;

public interface LinkerCallback {
}
