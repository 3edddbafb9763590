package kotlin.text

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.view.Window

import androidx.core.content.ContextCompat
import androidx.core.os.BuildCompat.Api30Impl
import androidx.core.view.MenuHostHelper
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.protobuf.ByteString.LiteralByteString
import androidx.multidex.ZipUtil.CentralDirectory
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomOpenDelegate
import androidx.webkit.internal.ApiFeature
import androidx.webkit.internal.ConditionallySupportedFeature
import androidx.webkit.internal.WebViewFeatureInternal

import com.google.android.material.R.styleable
import com.zalnetix.NewsMore.R

import java.io.RandomAccessFile
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.zip.ZipException

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.NullableSerializer

import okio.Timeout

import org.jsoup.Jsoup

inline fun checkArgument(condition: Boolean) {
    if (!condition) {
        throw IllegalArgumentException()
    }
}

inline fun checkArgument(message: String?, condition: Boolean) {
    if (!condition) {
        throw IllegalArgumentException(message)
    }
}

inline fun checkArgument(value: Int, message: String?, condition: Boolean) {
    if (!condition) {
        throw IllegalArgumentException(HexFormatKt.lenientFormat(message, value))
    }
}

inline fun checkArgument(condition: Boolean, message: String?, value: Long) {
    if (!condition) {
        throw IllegalArgumentException(HexFormatKt.lenientFormat(message, value))
    }
}

inline fun checkArgument(condition: Boolean, message: String?, value: Any?) {
    if (!condition) {
        throw IllegalArgumentException(HexFormatKt.lenientFormat(message, value))
    }
}

inline fun checkState(message: String?, condition: Boolean) {
    if (!condition) {
        throw IllegalStateException(message.toString())
    }
}

inline fun checkState(condition: Boolean, message: String?, value: Any?) {
    if (!condition) {
        throw IllegalStateException(HexFormatKt.lenientFormat(message, value))
    }
}

inline fun checkNotNull(reference: Any?, message: String?) {
    if (reference == null) {
        throw NullPointerException(message)
    }
}

inline fun checkPositionIndex(index: Int, size: Int) {
    if (index < 0 || index > size) {
        throw IndexOutOfBoundsException(badPositionIndex(index, size, "index"))
    }
}

/**
 * When more than one bound is wrong, the message reports the first failure found, checking start,
 * then end, then their order.
 */
inline fun checkPositionIndexes(start: Int, end: Int, size: Int) {
    if (start < 0 || end < start || end > size) {
        throw IndexOutOfBoundsException(
            if (start < 0 || start > size) {
                badPositionIndex(
                    start,
                    size,
                    "start index"
                )
            } else if (end < 0 || end > size) {
                badPositionIndex(
                    end,
                    size,
                    "end index"
                )
            } else {
                HexFormatKt.lenientFormat(
                    "end index (%s) must not be less than start index (%s)",
                    end,
                    start
                )
            }
        )
    }
}

/**
 * A negative index is reported as an error in the message. A non-negative index with a negative
 * size throws IllegalArgumentException instead of returning a message.
 */
inline fun badPositionIndex(index: Int, size: Int, desc: String): String {
    if (index < 0) {
        return HexFormatKt.lenientFormat("%s (%s) must not be negative", desc, index)
    } else if (size < 0) {
        throw IllegalArgumentException("negative size: $size")
    } else {
        return HexFormatKt.lenientFormat(
            "%s (%s) must not be greater than size (%s)",
            desc,
            index,
            size
        )
    }
}

/**
 * An element index must be below size, while a position index may equal size. With size 3, index 3
 * is a valid position but not a valid element.
 */
inline fun checkElementIndex(index: Int, size: Int) {
    if (index < 0 || index >= size) {
        val message = if (index < 0) {
            HexFormatKt.lenientFormat("%s (%s) must not be negative", "index", index)
        } else if (size < 0) {
            throw IllegalArgumentException("negative size: $size")
        } else {
            HexFormatKt.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
        }
        throw IndexOutOfBoundsException(message)
    }
}

/**
 * This also accepts space characters that Character.isWhitespace rejects, such as the no-break
 * space.
 */
fun isWhitespace(c: Char): Boolean {
    return Character.isWhitespace(c) || Character.isSpaceChar(c)
}

fun equals(a: Char, b: Char, ignoreCase: Boolean): Boolean {
    if (a == b) return true
    if (!ignoreCase) return false

    // Comparing after uppercasing and then lowercasing catches characters whose uppercase forms
    // differ but whose lowercase forms agree.
    val upperCaseA = a.uppercaseChar()
    val upperCaseB = b.uppercaseChar()
    return upperCaseA == upperCaseB || upperCaseA.lowercaseChar() == upperCaseB.lowercaseChar()
}

@Suppress("unused")
inline fun checkRadix(radix: Int) {
    // The range 2..36 is the same as Character.MIN_RADIX..MAX_RADIX: the ten digits plus 26
    // letters.
    if (!(radix in 2..36)) {
        throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
    }
}

/**
 * The input is parsed as an RFC 822 style date with Locale.ENGLISH, so day and month names parse
 * whatever the device locale is. The output uses the device's default locale.
 */
inline fun popularDateFormat(rssUpdatedDate: String): String {
    val dateFormat = "EEE, dd MMM yyyy HH:mm:ss Z"
    val sd = SimpleDateFormat(dateFormat, Locale.ENGLISH)

    return try {
        val parsedDate: Date? = sd.parse(rssUpdatedDate)
        with(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())) {
            parsedDate?.let { format(it) }
        }!!
    } catch (e: Exception) {
        rssUpdatedDate
    }
}

/**
 * A null input gives "", and input that Jsoup fails to parse is returned unchanged. Otherwise only
 * the text remains, with leading and trailing whitespace trimmed.
 */
inline fun stripHtml(html: String?): String {
    return if (html == null) {
        ""
    } else {
        try {
            val document = Jsoup.parse(html)
            document.wholeText().trim()
        } catch (e: Exception) {
            html
        }
    }
}

/**
 * Only the first img tag is used. The src may be double-quoted, single-quoted or unquoted.
 */
fun getImgSrc(contents: String): String {
    val compile: Pattern = Pattern.compile("<img[^>]*src=[\\\"']?([^>\\\"']+)[\\\"']?[^>]*>")
    val matcher: Matcher = compile.matcher(contents)
    var img = if (matcher.find()) {
        matcher.group(1).toString()
    } else ""
    // A src without "http" anywhere is treated as protocol-relative and gets "http:" prepended.
    if (!img.contains("http", true) && !img.equals("")) {
        img = "http:".plus(img)
    }
    if (img.contains("border=0", true) && !img.equals("")) {
        img = img.replace(" border=0", "").trim()
    }
    return img
}

fun urlToName(url: String?): String {
    try {
        if (url != null && url != "") {
            val netProtocol = URL(url)
            when (netProtocol.host.trim()) {
                "www.apparelnews.co.kr" -> return "어패럴뉴스"
                "www.journalist.or.kr" -> return "한국기자협회"
                "www.chosun.com" -> return "조선일보"
                "www.etoday.co.kr" -> return "이투데이"
                "sports.khan.co.kr" -> return "스포츠경향"
                "www.mbn.co.kr" -> return "MBN"
                "www.knnews.co.kr" -> return "경남신문"
                "www.ichannela.com" -> return "채널A"
                "www.tfmedia.co.kr" -> return "조세금융신문"
                "www.cctimes.kr" -> return "충청타임즈"
                "jmagazine.joins.com" -> return "월간중앙"
                "news.lghellovision.net" -> return "LG헬로비전"
                "ch.yes24.com" -> return "채널예스"
                "www.busaneconomy.com" -> return "부산제일경제"
                "www.paxnetnews.com" -> return "팍스넷뉴스"
                "www.newstomato.com" -> return "뉴스토마토"
                "www.ftoday.co.kr" -> return "파이낸셜투데이"
                "www.christiantoday.co.kr" -> return "크리스천투데이"
                "www.skyedaily.com" -> return "스카이데일리"
                "www.thisisgame.com" -> return "디스이즈게임"
                "www.asiae.co.kr" -> return "아시아경제"
                "biz.heraldcorp.com" -> return "헤럴드 POP"
                "mbn.mk.co.kr" -> return "MBN"
                "mdtoday.co.kr" -> return "메디컬투데이"
                "www.fnnews.com" -> return "파이낸셜뉴스"
                "game.donga.com" -> return "게임동아"
                "www.spotvnews.co.kr" -> return "SPOTV NEWS"
                "www.sportsseoul.com" -> return "스포츠서울"
                "www.kihoilbo.co.kr" -> return "기호일보"
                "mksports.co.kr" -> return "MK스포츠"
                "www.psnews.co.kr" -> return "퍼블릭뉴스"
                "koreajoongangdaily.joins.com" -> return "한국중앙일보"
                "www.footballist.co.kr" -> return "풋볼리스트"
                "radio.ytn.co.kr" -> return "YTN 라디오"
                "daily.hankooki.com" -> return "데일리한국"
                "www.mydaily.co.kr" -> return "마이데일리"
                "www.iminju.net" -> return "민주신문"
                "news.tf.co.kr" -> return "더팩트"
                "www.updownnews.co.kr" -> return "업다운뉴스"
                "www.headlinejeju.co.kr" -> return "헤드라인제주"
                "www.mediatoday.co.kr" -> return "미디어오늘"
                "star.mbn.co.kr" -> return "MBN 스타"
                "www.starnewsk.com" -> return "케이스타뉴스"
                "www.techm.kr" -> return "테크M"
                "www.apnews.kr" -> return "AP신문"
                "www.paxetv.com" -> return "팍스경제TV"
                "www.nocutnews.co.kr" -> return "노컷뉴스"
                "www.smedaily.co.kr" -> return "중소기업신문"
                "www.cbci.co.kr" -> return "CBC 뉴스"
                "www.foodnews.co.kr" -> return "식품저널"
                "www.beminor.com" -> return "비마이너"
                "kor.theasian.asia" -> return "THE AsiaN"
                "www.newskr.kr" -> return "한국농어촌방송"
                "www.incheontoday.com" -> return "인천투데이"
                "www.ccdn.co.kr" -> return "충청매일"
                "news.mt.co.kr" -> return "머니투데이"
                "www.cnbnews.com" -> return "CNB뉴스"
                "h21.hani.co.kr" -> return "한겨레21"
                "www.mk.co.kr" -> return "스타투데이"
                "isplus.live.joins.com" -> return "일간스포츠"
                "www.joongboo.com" -> return "중부일보"
                "www.finomy.com" -> return "현대경제신문"
                "www.interview365.com" -> return "인터뷰365"
                "www.woodkorea.co.kr" -> return "한국목재신문"
                "nownews.seoul.co.kr" -> return "나우뉴스"
                "www.ajunews.com" -> return "아주경제"
                "www.iusm.co.kr" -> return "울산매일"
                "weekly.chosun.com" -> return "주간조선"
                "www.huffingtonpost.kr" -> return "허프포스트코리아"
                "www.kpinews.co.kr" -> return "굿모닝경제"
                "www.lkp.news" -> return "리버티코리아포스트"
                "www.yeongnam.com" -> return "영남일보"
                "www.g-enews.com" -> return "글로벌이코노믹"
                "www.seoul.co.kr" -> return "서울신문"
                "www.siminsori.com" -> return "시민의소리"
                "thepublic.kr" -> return "더퍼블릭"
                "facttv.kr" -> return "팩트TV"
                "www.slist.kr" -> return "싱글리스트"
                "www.dynews.co.kr" -> return "동양일보"
                "www.jejutwn.com" -> return "제주교통복지신문"
                "www.joygm.com" -> return "광명지역신문"
                "www.bizhankook.com" -> return "비즈한국"
                "www.nextdaily.co.kr" -> return "넥스트데일리"
                "www.sjsori.com" -> return "세종의소리"
                "digitalchosun.dizzo.com" -> return "디지틀조선일보"
                "www.cfnews.kr" -> return "유교신문"
                "www.celuvmedia.com" -> return "셀럽미디어"
                "www.mstoday.co.kr" -> return "MS투데이"
                "www.beyondpost.co.kr" -> return "비욘드포스트"
                "www.pinpointnews.co.kr" -> return "핀포인트뉴스"
                "www.ohmynews.com" -> return "오마이뉴스"
                "www.jeonmae.co.kr" -> return "전국매일신문"
                "www.asiaa.co.kr" -> return "아시아에이"
                "www.ccdailynews.com" -> return "충청일보"
                "ikbc.co.kr" -> return "kbc광주방송"
                "www.medigatenews.com" -> return "메디게이트뉴스"
                "view.asiae.co.kr" -> return "아시아경제"
                "www.newsworks.co.kr" -> return "뉴스웍스"
                "www.mdilbo.com" -> return "무등일보"
                "woman.chosun.com" -> return "여성조선"
                "www.ggilbo.com" -> return "금강일보"
                "www.gamechosun.co.kr" -> return "게임조선"
                "www.upinews.kr" -> return "UPI 뉴스"
                "www.kwnews.co.kr" -> return "강원일보"
                "www.idjnews.kr" -> return "당진신문"
                "www.cbs.co.kr" -> return "CBS"
                "www.wsobi.com" -> return "여성소비자신문"
                "osen.mt.co.kr" -> return "OSEN"
                "www.osen.co.kr" -> return "OSEN"
                "www.ytn.co.kr" -> return "YTN"
                "news.bbsi.co.kr" -> return "BBS NEWS"
                "www.sentv.co.kr" -> return "SEN서울경제TV"
                "www.sisaweek.com" -> return "시사위크"
                "biz.sbs.co.kr" -> return "SBS Biz"
                "www.ntoday.co.kr" -> return "투데이신문"
                "www.newscape.co.kr" -> return "뉴스케이프"
                "news.mk.co.kr" -> return "매일경제"
                "weekly.cnbnews.com" -> return "문화경제"
                "www.gjdream.com" -> return "광주드림"
                "www.ikld.kr" -> return "국토일보"
                "www.newsway.co.kr" -> return "뉴스웨이"
                "www.babytimes.co.kr" -> return "베이비타임즈"
                "www.obsnews.co.kr" -> return "OBS 뉴스"
                "news.bizwatch.co.kr" -> return "비즈니스워치"
                "news.jtbc.joins.com" -> return "JTBC 뉴스"
                "www.fetv.co.kr" -> return "FETV"
                "www.dtnews24.com" -> return "디트뉴스24"
                "www.news2day.co.kr" -> return "뉴스투데이"
                "www.veritas-a.com" -> return "베리타스알파"
                "www.datanet.co.kr" -> return "데이터넷"
                "www.newswatch.kr" -> return "뉴스워치"
                "www.bzeronews.com" -> return "불교공뉴스"
                "www.jeonmin.co.kr" -> return "전민일보"
                "www.newsculture.press" -> return "뉴스컬처"
                "www.joongdo.co.kr" -> return "중도일보"
                "www.newspim.com" -> return "뉴스핌"
                "www.nspna.com" -> return "NSP통신"
                "www.viewsnnews.com" -> return "뷰스앤뉴스"
                "yna.kr" -> return "연합뉴스"
                "idsn.co.kr" -> return "매일안전신문"
                "www.dailysmart.co.kr" -> return "스마트경제"
                "www.topstarnews.net" -> return "톱스타뉴스"
                "www.joongang.co.kr" -> return "중앙일보"
                "www.sisa-news.com" -> return "시사뉴스"
                "hankookilbo.com" -> return "한국일보"
                "www.youthdaily.co.kr" -> return "청년일보"
                "www.ikoreanspirit.com" -> return "K스피릿"
                "www.kbmaeil.com" -> return "경북매일"
                "www.wowtv.co.kr" -> return "한국경제TV"
                "vop.co.kr" -> return "민중의소리"
                "www.e2news.com" -> return "이투뉴스"
                "www.dt.co.kr" -> return "디지털타임스"
                "star.ytn.co.kr" -> return "YTN star"
                "news.ebs.co.kr" -> return "EBS 뉴스"
                "www.newspost.kr" -> return "뉴스포스트"
                "economist.co.kr" -> return "이코노미스트"
                "www.ebn.co.kr" -> return "EBN"
                "www.wikitree.co.kr" -> return "위키트리"
                "www.newsquest.co.kr" -> return "뉴스퀘스트"
                "www.wonyesanup.co.kr" -> return "원예산업신문"
                "www.safetimes.co.kr" -> return "세이프타임즈"
                "www.domin.co.kr" -> return "전북도민일보"
                "www.vogue.co.kr" -> return "보그 코리아"
                "www.sisamagazine.co.kr" -> return "시사매거진"
                "www.stnsports.co.kr" -> return "STN SPORTS"
                "www.munhwa.com" -> return "문화일보"
                "www.cctoday.co.kr" -> return "충청투데이"
                "www.tongilnews.com" -> return "통일뉴스"
                "www.jejuilbo.net" -> return "뉴제주일보"
                "www.econovill.com" -> return "이코노믹리뷰"
                "www.ilyosisa.co.kr" -> return "일요시사"
                "www.pennmike.com" -> return "펜앤드마이크"
                "www.kidshankook.kr" -> return "소년한국일보"
                "www.econonews.co.kr" -> return "이코노뉴스"
                "kpenews.com" -> return "한국정경신문"
                "www.mediapen.com" -> return "미디어펜"
                "www.businesspost.co.kr" -> return "비즈니스포스트"
                "www.ccreview.co.kr" -> return "충청리뷰"
                "imnews.imbc.com" -> return "MBC 뉴스"
                "www.inews24.com" -> return "아이뉴스24"
                "www.stardailynews.co.kr" -> return "스타데일리뉴스"
                "slownews.kr" -> return "슬로우뉴스"
                "www.donga.com" -> return "동아일보"
                "www.khan.co.kr" -> return "경향신문"
                "www.chungnamilbo.co.kr" -> return "충남일보"
                "www.smartfn.co.kr" -> return "스마트에프엔"
                "game.mk.co.kr" -> return "매경게임진"
                "starin.edaily.co.kr" -> return "이데일리"
                "www.ekn.kr" -> return "에너지경제신문"
                "www.bloter.net" -> return "블로터"
                "www.newsmin.co.kr" -> return "뉴스민"
                "news.sbs.co.kr" -> return "SBS 뉴스"
                "www.megaeconomy.co.kr" -> return "메가경제"
                "www.kukinews.com" -> return "쿠키뉴스"
                "www.fourfourtwo.co.kr" -> return "포포투"
                "www.thekpm.com" -> return "농업경제신문"
                "www.jjan.kr" -> return "전북일보"
                "www.hankyung.com" -> return "한국경제"
                "cc.newdaily.co.kr" -> return "뉴데일리 충청.세종.강원"
                "busanmbc.co.kr" -> return "부산MBC"
                "en.asiatoday.co.kr" -> return "아시아투데이"
                "www.akomnews.com" -> return "한의신문"
                "moneys.mt.co.kr" -> return "머니S"
                "www.nbntv.co.kr" -> return "내외경제TV"
                "www.viva100.com" -> return "브릿지경제"
                "www.sedaily.com" -> return "서울경제"
                "www.segyebiz.com" -> return "세계비즈"
                "star.mt.co.kr" -> return "스타뉴스"
                "news.einfomax.co.kr" -> return "연합인포맥스"
                "www.m-i.kr" -> return "매일일보"
                "www.getnews.co.kr" -> return "글로벌경제신문"
                "www.jibs.co.kr" -> return "JIBS제주방송"
                "www.sisaon.co.kr" -> return "시사오늘"
                "kookbang.dema.mil.kr" -> return "국방일보"
                "www.dnews.co.kr" -> return "대한경제"
                "www.tvdaily.co.kr" -> return "티브이데일리"
                "biz.chosun.com" -> return "조선비즈"
                "www.sommeliertimes.com" -> return "소믈리에타임즈"
                "enews.imbc.com" -> return "iMBC연예"
                "www.idsn.co.kr" -> return "매일안전신문"
                "www.joynews24.com" -> return "조이뉴스24"
                "www.breaknews.com" -> return "브레이크뉴스"
                "kstar.kbs.co.kr" -> return "KBS 스타연예"
                "sports.hankooki.com" -> return "스포츠한국"
                "www.rank5.kr" -> return "랭크파이브"
                "www.tvreport.co.kr" -> return "TV리포트"
                "www.goodnews1.com" -> return "데일리굿뉴스"
                "www.pdjournal.com" -> return "PD저널"
                "www.joseilbo.com" -> return "조세일보"
                "www.job-post.co.kr" -> return "잡포스트"
                "www.gpkorea.com" -> return "지피코리아"
                "www.fomos.kr" -> return "포모스"
                "www.wolyo.co.kr" -> return "월요신문"
                "sports.chosun.com" -> return "스포츠조선"
                "www.sisajournal.com" -> return "시사저널"
                "www.seoulfn.com" -> return "서울파이낸스"
                "theviewers.co.kr" -> return "뷰어스"
                "byline.network" -> return "BylineNetwork"
                "www.kdfnews.com" -> return "한국면세뉴스"
                "www.insight.co.kr" -> return "인사이트"
                "www.phmbc.co.kr" -> return "포항MBC"
                "www.etnews.com" -> return "전자신문"
                "news.imaeil.com" -> return "매일신문"
                "www.sportsq.co.kr" -> return "스포츠Q"
                "www.radiokorea.com" -> return "라디오코리아"
                "www.ksmnews.co.kr" -> return "경상매일신문"
                "www.todaykorea.co.kr" -> return "투데이코리아"
                "www.gndomin.com" -> return "경남도민신문"
                "www.asiatime.co.kr" -> return "아시아타임즈"
                "www.newsfarm.co.kr" -> return "한국농업신문"
                "ilyo.co.kr" -> return "일요신문"
                "www.newsinside.kr" -> return "뉴스인사이드"
                "www.womennews.co.kr" -> return "여성신문"
                "www.kjdaily.com" -> return "광주매일신문"
                "www.natv.go.kr" -> return "국회방송"
                "www.delighti.co.kr" -> return "딜라이트"
                "www.kado.net" -> return "강원도민일보"
                "star.mk.co.kr" -> return "스타투데이"
                "www.ftimes.kr" -> return "FT스포츠"
                "www.dailian.co.kr" -> return "데일리안"
                "www.idaegu.co.kr" -> return "대구신문"
                "www.thepowernews.co.kr" -> return "더파워"
                "www.junggi.co.kr" -> return "중기이코노미"
                "www.bizwnews.com" -> return "비즈월드"
                "www.sportalkorea.com" -> return "스포탈코리아"
                "www.pressian.com" -> return "프레시안"
                "tbs.seoul.kr" -> return "TBS"
                "www.mhns.co.kr" -> return "문화뉴스"
                "news.koreadaily.com" -> return "미주중앙일보"
                "www.ddaily.co.kr" -> return "디지털데일리"
                "news.tvchosun.com" -> return "TV조선"
                "news.knn.co.kr" -> return "KNN"
                "www.jemin.com" -> return "제민일보"
                "www.enewstoday.co.kr" -> return "이뉴스투데이"
                "www.dkilbo.com" -> return "대경일보"
                "www.globale.co.kr" -> return "글로벌E"
                "www.khgames.co.kr" -> return "경향게임스"
                "www.itbiznews.com" -> return "IT비즈뉴스"
                "www.sportsw.kr" -> return "스포츠W"
                "www.edaily.co.kr" -> return "이데일리"
                "www.choicenews.co.kr" -> return "초이스경제"
                "www.metroseoul.co.kr" -> return "메트로신문"
                "www.foodneconomy.com" -> return "푸드경제신문"
                "www.dailysecu.com" -> return "데일리시큐"
                "www.naeil.com" -> return "내일신문"
                "www.newsprime.co.kr" -> return "프라임경제"
                "www.sisafocus.co.kr" -> return "시사포커스"
                "news.kmib.co.kr" -> return "국민일보"
                "www.busan.com" -> return "부산일보"
                "www.fashionn.com" -> return "패션엔"
                "ent.sbs.co.kr" -> return "SBS 연예뉴스"
                "www.gameple.co.kr" -> return "게임플"
                "www.idaegu.com" -> return "대구일보"
                "www.yonhapnewstv.co.kr" -> return "연합뉴스TV"
                "www.segye.com" -> return "세계일보"
                "www.interfootball.co.kr" -> return "인터풋볼"
                "game.dailyesports.com" -> return "데일리게임"
                "www.asiatoday.co.kr" -> return "아시아투데이"
                "www.dispatch.co.kr" -> return "디스패치"
                "tenasia.hankyung.com" -> return "텐아시아"
                "www.hani.co.kr" -> return "한겨레"
                "www.gamemeca.com" -> return "게임메카"
                "www.bbc.com" -> return "BBC"
                "www.kyongbuk.co.kr" -> return "경북일보"
                "www.newdaily.co.kr" -> return "뉴데일리"
                "www.thescoop.co.kr" -> return "더스쿠프"
                "www.ktv.go.kr" -> return "KTV국민방송"
                "www.news1.kr" -> return "뉴스1"
                "lawtalknews.co.kr" -> return "로톡뉴스"
                "www.fntimes.com" -> return "한국금융"
                "www.economytalk.kr" -> return "이코노미톡뉴스"
                "www.ziksir.com" -> return "직썰"
                "news.kbs.co.kr" -> return "KBS 뉴스"
                "www.pressm.kr" -> return "프레스맨"
                "www.cstimes.com" -> return "컨슈머타임스"
                "biz.heraldm.com", "news.heraldcorp.com" -> return "헤럴드경제"
                "enter.etoday.co.kr" -> return "비즈엔터"
                "www.maniareport.com" -> return "마니아타임즈"
                "www.kookje.co.kr" -> return "국제신문"
                "www.xportsnews.com" -> return "엑스포츠뉴스"
                "www.betanews.net" -> return "베타뉴스"
                "www.gametoc.co.kr" -> return "게임톡"
                "bntnews.hankyung.com" -> return "비앤티뉴스"
                "zdnet.co.kr" -> return "지디넷코리아"
                "www.kyeongin.com" -> return "경인일보"
                "www.stoo.com" -> return "스포츠투데이"
                "www.dailyimpact.co.kr" -> return "데일리임팩트"
                "www.goal.com" -> return "GOAL"
                "www.gukjenews.com" -> return "국제뉴스"
                "www.gnnews.co.kr" -> return "경남일보"
                "www.newscj.com" -> return "천지일보"
                "www.daejonilbo.com" -> return "대전일보"
                "tk.newdaily.co.kr" -> return "뉴데일리 대구.경북"
                "biz.newdaily.co.kr" -> return "뉴데일리경제"
                "www.mediaus.co.kr" -> return "미디어스"
                "www.gocj.net" -> return "시티저널"
                "www.newsen.com" -> return "뉴스엔"
                "www.voakorea.com" -> return "VOA"
                "www.straightnews.co.kr" -> return "스트레이트뉴스"
                "magazine.hankyung.com" -> return "매거진한경"
                "www.sportsworldi.com" -> return "스포츠월드"
                "www.thefirstmedia.net" -> return "더퍼스트미디어"
                "www.gameshot.net" -> return "게임샷"
                "www.livesnews.com" -> return "라이브팜뉴스"
                "kr.people.com.cn" -> return "인민망"
                "www.allurekorea.com" -> return "얼루어코리아"
                "mbcnewsgangwon.co.kr" -> return "MBC 뉴스 강원"
                "www.jbnews.com" -> return "중부매일"
                "www.bokuennews.com" -> return "보건뉴스"
                "www.newsis.com" -> return "뉴시스"
                "www.inven.co.kr" -> return "인벤"
                "mbnmoney.mbn.co.kr" -> return "매일경제TV"
                "www.gobalnews.com" -> return "고발뉴스"
                "www.kbsm.net" -> return "경북신문"
                "edu.donga.com" -> return "에듀동아"
                "www.catholicnews.co.kr" -> return "가톨릭뉴스 지금여기"
                "sports.donga.com" -> return "스포츠동아"
                "www.shinailbo.co.kr" -> return "신아일보"
                "www.onews.tv" -> return "열린뉴스통신"
                "www.hg-times.com" -> return "한강타임즈"
                "www.digitaltoday.co.kr" -> return "디지털투데이"
                "www.sporbiz.co.kr" -> return "한스경제"
                "www.srtimes.kr" -> return "SR타임스"
                "www.siminilbo.co.kr" -> return "시민일보"
                "gamefocus.co.kr" -> return "게임포커스"
                "www.goodmorningcc.com" -> return "굿모닝충청"
                "www.usmbc.co.kr" -> return "울산MBC"
                "www.sisunnews.co.kr" -> return "시선뉴스"
                "www.engdaily.com" -> return "엔지니어링데일리"
                "www.constimes.co.kr" -> return "건설타임즈"
                else -> return netProtocol.host.trim()
            }
        }
    } catch (e: MalformedURLException) {
        e.printStackTrace()
    }
    // A null, empty or malformed URL yields "".
    return ""
}

inline fun findCentralDirectory(raf: RandomAccessFile): CentralDirectory {
    // The end of central directory record is at least 22 bytes long
    val scanOffset: Long = raf.length() - 22
    if (scanOffset < 0) {
        throw ZipException("File too short to be a zip file: " + raf.length())
    }

    // It may be followed by a comment of up to 64 KiB
    val stopOffset: Long = if (scanOffset - 0x10000 >= 0) scanOffset - 0x10000 else 0L
    // The signature is compared byte-reversed because ZIP stores integers little-endian, while
    // RandomAccessFile.readInt reads big-endian.
    val endSig = Integer.reverseBytes(0x06054b50)
    var offset = scanOffset
    // The scan walks backwards one byte at a time, from the last place a 22-byte record fits down
    // to stopOffset inclusive. This finds the record even when a trailing comment follows it, and
    // the match nearest the end wins.
    do {
        raf.seek(offset)
        if (raf.readInt() == endSig) {
            // disk numbers and entry counts
            raf.skipBytes(2)
            raf.skipBytes(2)
            raf.skipBytes(2)
            raf.skipBytes(2)

            val cdirSize = raf.readInt()
            val cdirSizeReversed = java.lang.Integer.reverseBytes(cdirSize)
            // The size is reversed to little-endian and masked to unsigned 32 bits, so a field
            // with the high bit set gives a large positive Long rather than a negative one. Stored
            // bytes 00 00 00 80 become 0x80000000, which is 2147483648.
            val centralDirSize = cdirSizeReversed.toLong() and 0xFFFFFFFFL

            val offsetInt = raf.readInt()
            val offsetIntReversed = java.lang.Integer.reverseBytes(offsetInt)
            val centralDirOffset = offsetIntReversed.toLong() and 0xFFFFFFFFL

            return CentralDirectory().apply {
                this.size = centralDirSize
                this.offset = centralDirOffset
            }
        }
    } while (--offset >= stopOffset)
    // This is reached only when no offset in range matched the signature.
    throw ZipException("End Of Central Directory signature not found")
}

inline fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
    if (Build.VERSION.SDK_INT >= 35) {
        Api30Impl.`setDecorFitsSystemWindows$1`(window, decorFitsSystemWindows)
    } else if (Build.VERSION.SDK_INT >= 30) {
        Api30Impl.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
    } else {
        val decorView = window.decorView
        var systemUiVisibility = decorView.systemUiVisibility
        // Below API 30 the three legacy layout flags are toggled directly. Passing true clears
        // them, so content stays inside the system bars. Passing false sets them, so content draws
        // behind the bars. All other visibility bits are kept.
        systemUiVisibility = if (decorFitsSystemWindows) {
            systemUiVisibility and (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN).inv()
        } else {
            systemUiVisibility or (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        decorView.systemUiVisibility = systemUiVisibility
    }
}

fun keywordOfSpan(
    context: Context,
    document: String,
    keyword: String
): SpannableString {
    val span = SpannableString(document)
    // The candidates are the whole trimmed keyword, each space-separated word longer than one
    // character, and the keyword with its spaces removed. "new york" yields "new york", "new",
    // "york" and "newyork".
    val keywordsOfSpan: ArrayList<String> = ArrayList<String>()
    keywordsOfSpan.add(keyword.trim())
    val splitOfKeyword = keyword.split(" ")
    for (i in splitOfKeyword) {
        if (i.length > 1) {
            keywordsOfSpan.add(i)
        }
    }
    keywordsOfSpan.add(keyword.replace(" ", "").trim())
    for (key in keywordsOfSpan) {
        // an empty key would match at the same index forever
        if (key.isEmpty()) {
            continue
        }
        // Matching runs against a lowercased copy of the document. The resulting indices are
        // applied to the span built from the original text.
        var index = document.lowercase().indexOf(key, 0)
        while (index != -1) {
            // Colour and bold are separate span objects over the same range, since one span cannot
            // carry both.
            span.setSpan(
                ForegroundColorSpan(context.getColor(R.color.keyword_text_color)),
                index,
                index + key.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                StyleSpan(Typeface.BOLD),
                index,
                index + key.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Each search resumes after the previous match, so matches of the same key never
            // overlap. Different keys can still cover the same range, and they add further spans
            // there.
            index = document.lowercase()
                .indexOf(key, index + key.length)
        }
    }
    return span
}

fun defaultValueEqualsCommon(current: String, new: String?): Boolean {
    if (current == new) {
        return true
    }
    // An empty current can only match an equal new, and that case was handled above.
    if (current.isEmpty()) {
        return false
    }
    var depth = 0
    for ((i, c) in current.withIndex()) {
        if (i == 0 && c != '(') {
            return false
        }

        if (c == '(') {
            depth++
        } else if (c == ')') {
            depth--
            // the outer parentheses may only close at the last character
            if (depth == 0 && i != current.length - 1) {
                return false
            }
        }
    }
    // This is true only when current is one balanced parenthesised group whose inner text,
    // trimmed, equals new. "(5)" with "5" and "((x))" with "(x)" are true. "(1)+(2)" is false
    // because the depth returns to 0 at index 2. "(a" is false because the depth ends at 1.
    return (depth == 0) && (current.substring(1, current.length - 1).trim() == new)
}

fun escapeBytes(bytes: LiteralByteString): String {
    val builder = StringBuilder(bytes.size())
    for (i in 0 until bytes.size()) {
        val value = bytes.byteAt(i).toInt()
        when (value) {
            34 -> builder.append("\\\"")
            39 -> builder.append("\\'")
            92 -> builder.append("\\\\")
            7 -> builder.append("\\a")
            8 -> builder.append("\\b")
            9 -> builder.append("\\t")
            10 -> builder.append("\\n")
            11 -> builder.append("\\v")
            12 -> builder.append("\\f")
            13 -> builder.append("\\r")
            else -> {
                // Printable ASCII is copied as-is. Every other value, including all negative
                // bytes, gets a fixed three-digit octal escape. The quote, apostrophe and
                // backslash were already escaped above.
                if (value in 32..126) {
                    builder.append(value.toChar())
                } else {
                    // three-digit octal escape
                    builder.append('\\')
                    // Negative bytes sign-extend in toInt, but ushr 6 and 3 keeps only the top two
                    // bits of the low byte, so each escape is at most \377. Byte 0xFF gives -1,
                    // which yields the digits 3, 7, 7, so the output is "\377". Byte 0x80 gives
                    // "\200".
                    builder.append('0' + (value ushr 6 and 3))
                    builder.append('0' + (value ushr 3 and 7))
                    builder.append('0' + (value and 7))
                }
            }
        }
    }
    return builder.toString()
}

/**
 * A non-empty collection is written one element per line, indented, comma-separated, and closed
 * with "},". An empty collection gives just " }".
 */
fun formatString(collection: Collection<*>): String {
    if (!collection.isEmpty()) {
        return collection.joinToString(",\n", "\n", "\n").prependIndent() + "},"
    }
    return " }"
}

/**
 * A serializer whose descriptor is already nullable is returned as-is, so a serializer is never
 * wrapped in NullableSerializer twice.
 */
@Suppress("UNCHECKED_CAST")
val <T : Any> KSerializer<T>.nullable: KSerializer<T?>
    get() {
        if (descriptor.isNullable) {
            return this as KSerializer<T?>
        }
        return NullableSerializer(this)
    }

/**
 * Stored ByteArray values are copied, so a caller changing the result cannot alter the stored
 * preference. A missing key yields defaultValue.
 */
fun MutablePreferences.getOrDefault(key: Preferences.Key<*>, defaultValue: Serializable?): Any? {
    var value: Any? = preferencesMap[key]
    if (value is ByteArray) {
        value = value.copyOf()
    }
    return value ?: defaultValue
}

/**
 * Touching this field initialises WebViewFeatureInternal, so its features are registered in
 * ApiFeature.sValues before the scan below.
 */
fun isFeatureSupported(feature: String): Boolean {
    // loads WebViewFeatureInternal before ApiFeature.sValues is read
    WebViewFeatureInternal.WEB_MESSAGE_ARRAY_BUFFER
    val features = HashSet<ConditionallySupportedFeature>()
    // Several ApiFeature entries can share one public name. Each is collected, and the feature
    // counts as supported if any of them is supported by the framework or by the WebView.
    for (candidate in Collections.unmodifiableSet(ApiFeature.sValues)) {
        if ((candidate as ApiFeature).mPublicFeatureValue == feature) {
            features.add(candidate)
        }
    }
    // A name matching no known feature throws instead of returning false, so a misspelt name is
    // not mistaken for an unsupported one.
    if (features.isEmpty()) {
        throw RuntimeException("Unknown feature $feature")
    }
    for (candidate in features) {
        val apiFeature = candidate as ApiFeature
        if (apiFeature.isSupportedByFramework() || apiFeature.isSupportedByWebView()) {
            return true
        }
    }
    return false
}

fun parseModule(className: String) {
    // A missing class is reported as IllegalArgumentException. Reflection failures while
    // constructing are wrapped with the class named in the message.
    val clazz: Class<*> = try {
        Class.forName(className)
    } catch (e: ClassNotFoundException) {
        throw IllegalArgumentException("Unable to find GlideModule implementation", e)
    }
    val module: Any = try {
        // The no-argument constructor is required, and its absence surfaces as
        // NoSuchMethodException.
        clazz.getDeclaredConstructor().newInstance()
    } catch (e: InstantiationException) {
        throwInstantiateGlideModuleException(clazz, e)
    } catch (e: IllegalAccessException) {
        throwInstantiateGlideModuleException(clazz, e)
    } catch (e: NoSuchMethodException) {
        throwInstantiateGlideModuleException(clazz, e)
    } catch (e: InvocationTargetException) {
        throwInstantiateGlideModuleException(clazz, e)
    }
    throw RuntimeException("Expected instanceof GlideModule, but found: $module")
}

fun throwInstantiateGlideModuleException(clazz: Class<*>, e: ReflectiveOperationException): Nothing {
    throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", e)
}

/**
 * A colour state list is resolved through ContextCompat whenever the attribute holds a resource
 * id. The TypedArray's own value is used when there is no id or ContextCompat returns null.
 */
inline fun getColorStateList(context: Context, a: TypedArray, index: Int): ColorStateList? {
    if (a.hasValue(index)) {
        val resourceId = a.getResourceId(index, 0)
        if (resourceId != 0) {
            val value = ContextCompat.getColorStateList(context, resourceId)
            if (value != null) {
                return value
            }
        }
    }

    return a.getColorStateList(index)
}

inline fun isFontScaleAtLeast1_3(context: Context) = context.resources.configuration.fontScale >= 1.3f

/**
 * The returned size ignores the user's font scale: sp values are multiplied by density only. 14sp
 * at density 2.0 gives 28 px at any font scale. The result is 0 when the resource id is 0 or
 * neither attribute has a value.
 */
inline fun getUnscaledLineHeight(context: Context, textAppearanceResId: Int): Int {
    var unscaledLineHeight = 0
    if (textAppearanceResId != 0) {
        val tvScaledAppearance =
            context.obtainStyledAttributes(
                textAppearanceResId,
                styleable.MaterialTextAppearance
            )

        val textSize = TypedValue()
        // Index 4 is tried first, and index 2 only when 4 has no value.
        var hasValue = tvScaledAppearance.getValue(
            4,
            textSize
        )

        if (!hasValue) {
            hasValue = tvScaledAppearance.getValue(
                2,
                textSize
            )
        }
        // The array is recycled before textSize is used. This is safe because getValue already
        // copied the data into textSize.
        tvScaledAppearance.recycle()

        if (hasValue) {
            if (textSize.complexUnit == TypedValue.COMPLEX_UNIT_SP) {
                // If sp is used in XML, give the result in device pixel
                val textSizePx =
                    TypedValue.complexToFloat(textSize.data) * context.resources.displayMetrics.density
                unscaledLineHeight = Math.round(textSizePx)
            } else {
                // Non-sp units go through the standard conversion, which rounds to whole pixels.
                unscaledLineHeight = TypedValue.complexToDimensionPixelSize(
                    textSize.data,
                    context.resources.displayMetrics
                )
            }
        }
    }
    return unscaledLineHeight
}

inline fun getDrawable(context: Context, a: TypedArray, index: Int): Drawable? {
    if (a.hasValue(index)) { //TypedArray에 index에 대한 값을 가지고 있는지 확인
        val resourceId = a.getResourceId(index, 0)
        if (resourceId != 0) {
            val drawable = Timeout.getDrawable(context, resourceId)
            if (drawable != null) {
                return drawable
            }
        }
    }
    return a.getDrawable(index) //리소스로 불러오지 못하면 TypedArray의 Drawable을 그대로 반환
}

fun getColorStateList(context: Context, helper: MenuHostHelper, index: Int): ColorStateList? {
    val a = helper.mMenuProviders as TypedArray
    if (a.hasValue(index)) {
        val resourceId = a.getResourceId(index, 0)
        if (resourceId != 0) {
            val value = ContextCompat.getColorStateList(context, resourceId)
            if (value != null) {
                return value
            }
        }
    }
    return helper.getColorStateList(index)
}

public fun computeScrollOffset(
    state: RecyclerView.State,
    helper: RoomOpenDelegate,
    startChild: View?,
    endChild: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean,
    reverseLayout: Boolean
): Int {
    // With no children, no items, or a missing edge child, there is nothing to measure, so 0 is
    // reported.
    if (layoutManager.childCount == 0 || state.itemCount == 0 || startChild == null || endChild == null
    ) {
        return 0
    }
    val minPosition: Int = Math.min(
        RecyclerView.LayoutManager.getPosition(startChild),
        RecyclerView.LayoutManager.getPosition(endChild)
    )
    val maxPosition: Int = Math.max(
        RecyclerView.LayoutManager.getPosition(startChild),
        RecyclerView.LayoutManager.getPosition(endChild)
    )
    // In reverse layout, the items "before" are those past maxPosition, counted from the end. With
    // 50 items and maxPosition 40, that gives 9. A negative count is clamped to 0.
    val itemsBefore: Int = if (reverseLayout) Math.max(0, state.itemCount - maxPosition - 1) else Math.max(0, minPosition)
    if (!smoothScrollbarEnabled) {
        return itemsBefore
    }
    // Without smooth scrolling the offset is just a count of items. With it, the count is scaled
    // by the average pixel size of the visible rows.
    val laidOutArea: Int = Math.abs(helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild))
    val itemRange: Int = Math.abs(RecyclerView.LayoutManager.getPosition(startChild) - RecyclerView.LayoutManager.getPosition(endChild)) + 1
    val avgSizePerRow: Float = laidOutArea.toFloat() / itemRange
    // With 10 items before, and 500 px laid out over 5 items (100 px each), the offset is 1000
    // plus how far the first child has scrolled past the start padding.
    return Math.round(itemsBefore * avgSizePerRow + (helper.getStartAfterPadding() - helper.getDecoratedStart(startChild)))
}

public fun computeScrollRange(
    state: RecyclerView.State,
    helper: RoomOpenDelegate,
    startChild: View?,
    endChild: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean
): Int {
    if (layoutManager.childCount == 0 || state.itemCount == 0 || startChild == null || endChild == null
    ) {
        return 0
    }
    if (!smoothScrollbarEnabled) {
        // Without smooth scrolling, range, offset and extent are all counted in items rather than
        // pixels, so they stay consistent with each other.
        return state.itemCount
    }
    // smooth scrollbar enabled. try to estimate better.
    val laidOutArea: Int = helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild)
    val laidOutRange: Int = Math.abs(RecyclerView.LayoutManager.getPosition(startChild) - RecyclerView.LayoutManager.getPosition(endChild)) + 1
    // estimate a size for full list.
    return (laidOutArea.toFloat() / laidOutRange * state.itemCount).toInt()
}

public fun computeScrollExtent(
    state: RecyclerView.State,
    helper: RoomOpenDelegate,
    startChild: View?,
    endChild: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean
): Int {
    if (layoutManager.getChildCount() == 0 || state.itemCount == 0 || startChild == null || endChild == null
    ) {
        return 0
    }
    if (!smoothScrollbarEnabled) {
        // The extent here is the number of visible positions, inclusive. Positions 3 through 7
        // give 5.
        return Math.abs(
            RecyclerView.LayoutManager.getPosition(startChild) - RecyclerView.LayoutManager.getPosition(
                endChild
            )
        ) + 1
    }
    val extend: Int = helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild)
    // The extent is clamped to the available space, so it never exceeds the visible area even when
    // children overhang it.
    return Math.min(helper.getTotalSpace(), extend)
}
