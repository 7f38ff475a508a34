/*
 * Decides whether a patch file already on disk can be reused, keeping its database record in step
 * with it. A missing file has its record dropped. An unrecorded file is checked and then recorded.
 * A file whose size or hash no longer matches loses both the file and its record.
 */
package app.download

import app.market.AppContext
import app.patcher.DownloadTarget
import app.worker.PatchFile
import com.google.android.gms.internal.measurement.N1_2
import kr.co.sysavan.sspatcher.db.PatcherDatabase

suspend fun PatchVerifier(target: DownloadTarget): Boolean {

    val db = PatcherDatabase.getInstance(AppContext.get())
    val dao = db.patchDao()

    val file = target.getFile()

    var prevFileInfo = dao.findByPath(file.absolutePath)

    val fileExists = file.exists() && file.isFile
    if (!file.exists()) {
        if (prevFileInfo != null) {
            dao.delete(prevFileInfo)
        }
        return false
    }

    // An unrecorded file is kept only if the value from N1_2.d matches target.hash, ignoring case.
    if (prevFileInfo == null) {
        // 실제로 있는 파일의 해쉬값 비교한다.
        val computed = N1_2.d(file)
        if (computed == null || !target.hash.equals(computed, ignoreCase = true)) {
            // 해쉬가 다르면 사용하지 않고 파일을 삭제한다.
            file.delete()
            return false
        }

        // 패치파일을 새로 DB에 추가한다.
        prevFileInfo = PatchFile(file.length(), file.absolutePath, computed)

        dao.insert(prevFileInfo)
    }

    // 파일 크기와 해쉬가 기록된 정보와 동일한지 비교한다.
    if (file.length() != prevFileInfo.size ||
        !prevFileInfo.hash.equals(target.hash, ignoreCase = true)
    ) {
        file.delete()

        dao.delete(prevFileInfo)

        return false
    }

    return true
}
