package cn.jiguang.wifi;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import cn.jiguang.threadpool.BaseTask;

class NetworkStateTask extends BaseTask {
	private Context context;
	final NetworkState state;

	public NetworkStateTask(NetworkState state, Context context) {
		this.state = state;
		this.context = context;
		this.taskName = StringDecryptor._se_v1("").intern();
	}

	@Override
	public void runTask() {
		NetworkState.getInstance().fetchAndApply(this.context);
	}
}
