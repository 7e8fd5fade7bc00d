// Stand-in for PostHog's upload batch (com.posthog.internal), which no registry here serves. Nothing is uploaded.
package com.posthog.internal

import com.posthog.PostHogEvent
import java.util.Date

class PostHogBatchEvent(val apiKey: String, val batch: List<PostHogEvent>, var sentAt: Date? = null)
