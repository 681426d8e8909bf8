package com.lanberex.app.data.model
