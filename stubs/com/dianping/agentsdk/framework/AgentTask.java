// Stand-in for the agent framework's task type (com.dianping.agentsdk, not served here): a running preload.
package com.dianping.agentsdk.framework;

public class AgentTask {
}
