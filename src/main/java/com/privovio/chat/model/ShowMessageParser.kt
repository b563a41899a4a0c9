/*
 * Turns chat messages from three sources (history responses, realtime receives and locally stored
 * rows) into unread ShowMessage values. Each public parse first converts the type and content map
 * into a Content, then copies the identifying fields onto the result. A null result means the
 * message was dropped. Only the types Text, Image, Sticker and Empty produce content, so any other
 * type, or a missing content map, yields null.
 */
package com.privovio.chat.model

import com.privovio.backend2.chat.service.api.gethistorymessage.response.Message
import com.privovio.chat.base.model.variable.Content
import com.privovio.chat.model.localdb.hassend.LocalMessage
import com.privovio.chat.model.variable.ChatMessage
import com.privovio.chat.model.web.realtime.message.BaseReceive

internal class ShowMessageParser {
    /**
     * Returns null when the type is missing or unsupported, the content is absent or unparsable,
     * or any required field of the message is null.
     */
    fun parse(message: Message): ChatMessage.ShowMessage? {
        val messageType = message.type ?: return null
        return parseContent(type = messageType, content = message.content)?.let {
            messageParse(message = message, content = it)
        }
    }

    /**
     * Follows the same null rules as the history overload, applied to a realtime receive.
     */
    fun parse(receive: BaseReceive): ChatMessage.ShowMessage? {
        val messageType = receive.type ?: return null
        return parseContent(type = messageType, content = receive.content)?.let {
            receiveParse(receive = receive, content = it)
        }
    }

    /**
     * Local rows carry non-null fields, so only an unsupported type or missing or unparsable
     * content can make this return null.
     */
    fun parse(local: LocalMessage): ChatMessage.ShowMessage? {
        return parseContent(type = local.type, content = local.content)?.let {
            localParse(local = local, content = it)
        }
    }

    /**
     * A null map gives null for every type, so even an Empty message needs a content map to be
     * shown.
     */
    private fun parseContent(
        type: String,
        content: Map<String, String>?
    ): Content? {
        return when (type) {
            "Text" -> content?.let {
                parseTextContent(it)
            }
            "Image" -> content?.let {
                parseToImageContent(it)
            }
            "Sticker" -> content?.let {
                parseToStickerContent(it)
            }
            "Empty" -> content?.let {
                parseToEmptyContent(it)
            }
            else -> null
        }
    }

    /**
     * 解析訊息轉換成 [Content.Text]
     *
     * @param map 要解析的內容
     * @return [Content.Text]
     */
    private fun parseTextContent(map: Map<String, String>): Content? {
        // Unlike the sticker, image and empty parsers, this one can return null, and that null
        // makes the whole parse return null.
        return Content.Text.parse(map) ?: return null
    }

    /**
     * 解析訊息轉換成 [Content.Sticker]
     *
     * @param map 要解析的內容
     * @return [Content.Sticker]
     */
    private fun parseToStickerContent(map: Map<String, String>): Content {
        return Content.Sticker.parse(map)
    }

    /**
     * 解析訊息轉換成 [Content.Image]
     *
     * @param map 要解析的內容
     * @return [Content.Image]
     */
    private fun parseToImageContent(map: Map<String, String>): Content {
        return Content.Image.parse(map)
    }

    /**
     * 解析成空訊息 [Content.Empty]
     *
     * @param map 要解析的內容
     * @return [Content.Empty]
     */
    private fun parseToEmptyContent(map: Map<String, String>): Content {
        return Content.Empty.parse(map)
    }

    /**
     * Each elvis return inside the argument list leaves the function at the first missing field,
     * so no partial UnRead is ever built. Quota is always null here.
     */
    private fun messageParse(message: Message, content: Content): ChatMessage.ShowMessage? {
        return ChatMessage.ShowMessage.UnRead(
            id = message.id ?: return null,
            chatroomId = message.chatroomId ?: return null,
            senderId = message.senderId ?: return null,
            type = message.type ?: return null,
            content = content,
            quota = null,
            timestamp = message.timestamp ?: return null
        )
    }

    /**
     * Same field rules as messageParse, read from a realtime receive.
     */
    private fun receiveParse(receive: BaseReceive, content: Content): ChatMessage.ShowMessage? {
        return ChatMessage.ShowMessage.UnRead(
            id = receive.id ?: return null,
            chatroomId = receive.chatroomId ?: return null,
            senderId = receive.senderId ?: return null,
            type = receive.type ?: return null,
            content = content,
            quota = null,
            timestamp = receive.timestamp ?: return null
        )
    }

    private fun localParse(local: LocalMessage, content: Content): ChatMessage.ShowMessage {
        return ChatMessage.ShowMessage.UnRead(
            id = local.id,
            chatroomId = local.chatroomId,
            senderId = local.senderId,
            type = local.type,
            content = content,
            quota = null,
            timestamp = local.timestamp
        )
    }
}
