/*
 * Receives download results for GetCarContentService and passes each non-empty downloaded file
 * name on to be unzipped.
 */
package com.talvalio.ui.service;

import com.talvalio.common.task.DownloadTask;

class DownloadCallback implements DownloadTask.DownloadCallback {

	final GetCarContentService service;
	DownloadCallback(GetCarContentService pThis) {
		service = pThis;
	}

	@Override
	public void onResult(long size, String fileName) {
		if (0 != size && !"".equals(fileName)) {
			// 解压缩zip包
			service.unzipResource(fileName);
		}
	}
}
