/*
 * Holds one appliance record read by Gson. The JSON key isCategory fills the category flag, and
 * pdfId or category may be null.
 */
package biz.cyrivia.gasapp.data.boilerbot

import com.google.gson.annotations.SerializedName

data class BoilerBotAppliance(val id: Int,
                              val pdfId: Int?,
                              val name: String,
                              val brandName: String,
                              @SerializedName("isCategory")
                              val category: Boolean?
)
