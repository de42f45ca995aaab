/*
 * Adds nothing to BaseResponse; it only gives this response its own type.
 */
package biz.cyrivia.gasapp.json;

public class IDCardResponse extends BaseResponse {

}
