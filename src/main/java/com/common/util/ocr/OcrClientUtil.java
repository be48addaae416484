/*
 * Calls Aliyun's structured education-paper OCR and reshapes its JSON result into a flat list of
 * questions. Spring injects configuration through setters into static fields, which the static
 * entry points then read, so values only take effect once Spring has created this bean. Each
 * recognize call builds a new client and a request (by URL or by stream), then posts it, turning a
 * non-200 status into a RuntimeException. buildResponse then flattens parts into subjects and
 * joins each subject's stem and option texts.
 */
package com.common.util.ocr;

import com.alibaba.fastjson.JSON;
import com.aliyun.ocr_api20210707.Client;
import com.aliyun.ocr_api20210707.models.RecognizeEduPaperStructedRequest;
import com.aliyun.ocr_api20210707.models.RecognizeEduPaperStructedResponse;
import com.aliyun.tea.TeaException;
import com.aliyun.teaopenapi.models.Config;
import com.aliyun.teautil.models.RuntimeOptions;
import com.common.util.collection.Safes;
import com.common.util.enums.ocr.ElementTypeEnums;
import com.common.util.enums.ocr.OcrErrorMessageEnums;
import com.common.util.enums.ocr.OcrSubjectEnums;
import com.common.util.exception.ZAssert;
import com.common.util.ocr.vo.RecognizeDataVo;
import com.common.util.ocr.vo.RecognizeEduPaperVo;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * @description: ocr客户端
 */
@Component
public class OcrClientUtil {

    private static final Logger log = LoggerFactory.getLogger(OcrClientUtil.class);

    /**
     * These static fields are shared by all callers. The setters below write them and createClient
     * reads them on every call, so changing them affects only clients created afterwards.
     */
    private static String ACCESS_ID = "";
    private static String ACCESS_KEY_SECRET = "";
    private static String END_POINT = "";
    //超时时间:s
    private static Integer READ_TIME_OUT = 10;
    //创建客户端连接的超时时间:s
    private static Integer CONNECT_TIME_OUT = 10;
    //最大空闲连接
    private static Integer MAX_IDLE_CONN = 10;

    /**
     * Spring calls this instance setter on the bean, and it copies the property into the static
     * field. The static methods cannot receive injected values any other way.
     */
    @Value("${aliyun.ocr.access.id}")
    public void setAccessId(String accessId) {
        ACCESS_ID = accessId;
    }

    @Value("${aliyun.ocr.access.key.secret}")
    public void setAccessKeySecret(String accessKeySecret) {
        ACCESS_KEY_SECRET = accessKeySecret;
    }

    @Value("${aliyun.ocr.end.point}")
    public void setEndPoint(String endPoint) {
        END_POINT = endPoint;
    }

    /**
     * The value is in seconds; createClient multiplies it by 1000 for the millisecond setting.
     */
    @Value("${aliyun.ocr.read.time.out.second}")
    public void setReadTimeOut(Integer readTimeOut) {
        READ_TIME_OUT = readTimeOut;
    }

    @Value("${aliyun.ocr.connect.time.out.second}")
    public void setConnectTimeOut(Integer connectTimeOut) {
        CONNECT_TIME_OUT = connectTimeOut;
    }

    @Value("${aliyun.ocr.max.idle.connect}")
    public void setMaxIdleConn(Integer maxIdleConn) {
        MAX_IDLE_CONN = maxIdleConn;
    }

    /**
     * 识别试卷图片
     * @param url
     * @param subjectEnums
     * @return
     * @throws Exception
     */
    public static RecognizeEduPaperStructedResponse recognizeEduPaperWithPic(String url, OcrSubjectEnums subjectEnums) throws Exception {
        // There is no client reuse: each call creates a fresh Client before posting.
        return post(createClient(), buildRequest(url, subjectEnums));
    }

    /**
     * 识别试卷图片
     * @param stream
     * @param subjectEnums
     * @return
     * @throws Exception
     */
    public static RecognizeEduPaperStructedResponse recognizeEduPaperWithStream(InputStream stream, OcrSubjectEnums subjectEnums) throws Exception {
        return post(createClient(), buildRequest(stream, subjectEnums));
    }

    /**
     * post请求
     * @param client
     * @param request
     * @return
     * @throws Exception
     */
    private static RecognizeEduPaperStructedResponse post(Client client, RecognizeEduPaperStructedRequest request) throws Exception {
        RecognizeEduPaperStructedResponse response = null;
        try {
            //调用阿里OCR
            response = client.recognizeEduPaperStructedWithOptions(request, new RuntimeOptions());
        } catch (TeaException error) {
            // Service-side errors are logged together with the request and rethrown unchanged, so
            // callers still see the TeaException.
            log.error("阿里云OCR解析异常 -> request:{}",request.toString(),error);
            throw error;
        } catch (Throwable tx) {
            log.error("系统异常", tx);
            throw tx;
        }

        // A response only reaches this check if the call returned without throwing. Any status
        // other than 200 has its body code mapped through OcrErrorMessageEnums, and that text
        // becomes the RuntimeException message.
        if(!response.getStatusCode().equals(200)){
            OcrErrorMessageEnums ocrErrorMessageEnums = OcrErrorMessageEnums.parseErrorType(response.getBody().getCode());
            log.error("请求失败,失败原因 -> {}",ocrErrorMessageEnums.getErrorStr());
            throw new RuntimeException(ocrErrorMessageEnums.getErrorStr());
        }
        return response;
    }

    /**
     * 创建阿里OCR客户端
     * @return
     * @throws Exception
     */
    private static Client createClient() throws Exception {

        // These checks run on every call, before the Config is built.
        ZAssert.isTrue(StringUtils.isEmpty(ACCESS_ID),"ACCESS_ID can not be null !!!!");
        ZAssert.isTrue(StringUtils.isEmpty(END_POINT),"END_POINT can not be null !!!!");
        ZAssert.isTrue(StringUtils.isEmpty(ACCESS_KEY_SECRET),"ACCESS_KEY_SECRET can not be null !!!!");

        // Timeouts are converted from seconds to milliseconds here. For example, the default of 10
        // becomes 10000.
        Config config = new Config()
                // 您的AccessKey ID
                .setAccessKeyId(ACCESS_ID)
                //域名
                .setEndpoint(END_POINT)
                // 您的AccessKey Secret
                .setAccessKeySecret(ACCESS_KEY_SECRET)
                //创建连接超时
                .setConnectTimeout(CONNECT_TIME_OUT * 1000)
                //读超时
                .setReadTimeout(READ_TIME_OUT * 1000)
                //最大空闲连接
                .setMaxIdleConns(MAX_IDLE_CONN);
        return new Client(config);
    }

    /**
     * 构造请求参数
     * @param inputStream
     * @param subjectEnums
     * @return
     */
    private static RecognizeEduPaperStructedRequest buildRequest(InputStream inputStream, OcrSubjectEnums subjectEnums) {
        // The stream overload sends the image bytes as the body. The URL overload below sets a URL
        // instead, so a given request carries one or the other.
        return new RecognizeEduPaperStructedRequest()
                .setNeedRotate(true)
                .setBody(inputStream)
                .setSubject(subjectEnums.getSubject());
    }

    /**
     * 构造请求参数
     * @param url
     * @param subjectEnums
     * @return
     */
    private static RecognizeEduPaperStructedRequest buildRequest(String url, OcrSubjectEnums subjectEnums) {
        // This variant uses the same rotation flag and subject as the stream overload, but lets
        // the service fetch the image from the URL.
        return new RecognizeEduPaperStructedRequest()
                .setNeedRotate(true)
                .setUrl(url)
                .setSubject(subjectEnums.getSubject());
    }


    /**
     * 构造响应参数
     * @return
     */
    public static RecognizeEduPaperVo buildResponse(RecognizeEduPaperStructedResponse result) {
        // The response's data field is a JSON string, and fastjson parses it into RecognizeDataVo.
        String data = result.getBody().getData();
        RecognizeDataVo recognizeDataVo = JSON.parseObject(data, RecognizeDataVo.class);

        // Flattens every part's subject list into one list, keeping part order and then subject
        // order within each part.
        List<RecognizeDataVo.Subject> subjectInfoList = recognizeDataVo.getPartInfo()
                .stream()
                .map(RecognizeDataVo.PartInfo::getSubjectList)
                .flatMap(Collection::stream)
                .collect(Collectors.toList());

        // Produces one QuestionInfo per subject, in the flattened order. sortIndex and type are
        // copied straight from the subject.
        return RecognizeEduPaperVo
                        .builder()
                        .questionInfoList(Safes
                                .of(subjectInfoList)
                                .stream()
                                .map(info -> RecognizeEduPaperVo.QuestionInfo
                                        .builder()
                                        .questionStem(findQuestionStem(info))
                                        .sortIndex(info.getIndex())
                                        .questionOption(findQuestionOption(info))
                                        .type(info.getType())
                                        .build())
                                .collect(Collectors.toList()))
                        .build();

    }

    /**
     * 获取题目选项
     * @param info
     * @return
     */
    public static String findQuestionOption(RecognizeDataVo.Subject info) {
        // Keeps only elements whose type equals the QUESTION_OPTIONS type, then joins their text
        // in list order with no separator. For example, "A.1" and "B.2" become "A.1B.2". If no
        // element matches, the result is an empty string.
        List<RecognizeDataVo.Element> optionList = Safes
                .of(info.getElementList())
                .stream()
                .filter(element -> element.getType().equals(ElementTypeEnums.QUESTION_OPTIONS.getType())).collect(Collectors.toList());
        StringBuilder builder = new StringBuilder();
        for (RecognizeDataVo.Element element : optionList) {
            builder.append(element.getText());
        }
        return builder.toString();
    }

    /**
     * 获取题目题干
     * @param info
     * @return
     */
    public static String findQuestionStem(RecognizeDataVo.Subject info) {
        // Works the same way as findQuestionOption but selects QUESTION_STEM elements. A stem
        // split across several elements is therefore glued back together without spaces.
        List<RecognizeDataVo.Element> stemList = Safes
                .of(info.getElementList())
                .stream()
                .filter(element -> element.getType().equals(ElementTypeEnums.QUESTION_STEM.getType()))
                .collect(Collectors.toList());
        StringBuilder builder = new StringBuilder();
        for (RecognizeDataVo.Element element : stemList) {
            builder.append(element.getText());
        }
        return builder.toString();
    }

}
