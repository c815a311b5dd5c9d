/*
 * Serializable holder of a freight price, a time and an explanation text, all strings, matching
 * the items object in the sample above.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;

/**
 * {
 *      "result": "0",
 *      "errorCode": "0",
 *      "items": {
 *           "explain": "为了保障您的服务质量，在您选择加油服务后，洗车服务将不定时更换，目前我们正尝试为您安排翼龙咖啡现磨拿铁，点选服务费用中服务预计：15分钟（如遇高峰期，服务会进入等待模式）为您提供的服务时长折算的费用，等待时长不收取费用 ”
 *      },
 *      "errMsg": ""
 * }
 */
public class FrdightBean  implements Serializable {

	private static final long serialVersionUID = 6688152866498656691L;
	public String freightPrice;
	public String time;
	public String explain;
}
