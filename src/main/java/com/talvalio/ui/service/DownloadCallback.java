package com.talvalio.ui.service;

import com.talvalio.common.task.ResourceDownloadTask;

class DownloadCallback implements ResourceDownloadTask.DownloadListener {

	final GetCarContentService service;
	DownloadCallback(GetCarContentService pThis) {
		service = pThis;
	}

	@Override
	public void onDownloaded(long size, String fileName) {
		if (0 != size && !"".equals(fileName)) {
			// 解压缩zip包
			service.unzipResource(fileName);
		}
	}
}
